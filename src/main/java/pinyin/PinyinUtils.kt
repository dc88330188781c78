package pinyin

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/** Chinese characters to upper-case pinyin without tones (first reading); other characters stay as they are. */
object PinyinUtils {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    fun toPinyin(source: String): String = buildString {
        for (c in source) {
            // A character the library can't convert, or that throws, is kept unchanged.
            val readings = runCatching { PinyinHelper.toHanyuPinyinStringArray(c, format) }.getOrNull()
            // Only the first reading is used. Example: "中A1" becomes "ZHONGA1".
            if (readings.isNullOrEmpty()) append(c) else append(readings[0])
        }
    }
}
