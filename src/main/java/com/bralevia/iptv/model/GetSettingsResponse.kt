package com.bralevia.iptv.model
