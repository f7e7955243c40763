#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# unpacks the AARs copied to target/aars, puts their classes on the class paths (main AARs in
# target/classes, test-only AARs in target/test-classes), then makes the R classes and
# target/resources.ap_ with Debian's aapt, and Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
unpacked=$aars/unpacked
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$unpacked/.done" ]; then
    rm -rf "$unpacked"
    mkdir -p "$unpacked" "$target/classes" "$target/test-classes"
    for aar in "$aars"/all/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$unpacked/$name
        unzip -q -o "$aar" -d "$dir"
        classes=$target/test-classes
        [ -f "$aars/main/$name.aar" ] && classes=$target/classes
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*'
        done
        if [ -d "$dir/res" ]; then
            # framework-res.apk is API 29 and aapt is v1: drop v30+ folders, old-style ids, lStar.
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
                -e '/<attr name="android:lStar"/d' -e '/<item name="android:lStar">/d' {} +
        fi
    done
    touch "$unpacked/.done"
fi

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$unpacked"/*/; do
    name=$(basename "$dir")
    [ -f "$aars/main/$name.aar" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bralevia.iptv
PROPS
