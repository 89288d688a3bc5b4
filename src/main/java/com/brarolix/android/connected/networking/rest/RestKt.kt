package com.brarolix.android.connected.networking.rest
