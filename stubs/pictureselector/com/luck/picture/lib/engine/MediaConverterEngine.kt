package com.luck.picture.lib.engine

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia

/** What the served PictureSelector v3.11.1 lacks: an engine that prepares a picked media (copy, compress). */
interface MediaConverterEngine {

    suspend fun converter(context: Context, media: LocalMedia): LocalMedia
}
