package com.brarolix.android.connected.networking.http
