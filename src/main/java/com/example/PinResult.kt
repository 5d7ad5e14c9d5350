package com.example

/** Hasil verifikasi PIN ke server. */
enum class PinResult { OK, WRONG, LOCKED, ERROR }
