package com.hjq.base.funs

/** The app's own base module: input checks for mainland phone numbers and ID card numbers. */
object Checker {

    /**
     * Exactly 11 digits starting with 1 and then 3 to 9; matches needs the whole string.
     */
    fun isValidPhoneNumber(phone: String): Boolean = phone.matches(Regex("1[3-9]\\d{9}"))

    /** 18 characters whose last one is the ISO 7064 MOD 11-2 check character of the first 17 digits. */
    fun isValidIdCard(idCard: String): Boolean {
        val id = idCard.uppercase()
        // Uppercasing first lets a lowercase x check character pass.
        if (!id.matches(Regex("\\d{17}[\\dX]"))) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        // The remainder indexes the check characters; e.g. remainder 2 gives X.
        return "10X98765432"[sum % 11] == id[17]
    }
}
