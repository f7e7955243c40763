package com.bralevia.iptv.tools

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/**
 * An icon given as an ImageVector, painted where a Painter is wanted (the drawer's routes).
 */
class IconResource private constructor(private val imageVector: ImageVector) {

    /**
     * rememberVectorPainter keeps the same painter across recompositions, so this must be called
     * from composable code.
     */
    @Composable
    fun asPainterResource(): Painter = rememberVectorPainter(imageVector)

    companion object {
        // The only way to build an IconResource, since the constructor is private.
        fun fromImageVector(imageVector: ImageVector): IconResource = IconResource(imageVector)
    }
}
