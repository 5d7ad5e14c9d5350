package com.example

import android.graphics.Bitmap

/** Terapkan logo sekolah ke kedua ImageView (logo sekolah & header ujian). */
internal suspend fun MainActivity.applySchoolLogos(bitmap: Bitmap) {
    // Touches views, so this must run on the main thread.
    binding.imgSchoolLogo.setImageBitmap(bitmap)
    binding.imgExamHeaderLogo.setImageBitmap(bitmap)
}
