/*
 * Lists the three roles a group member can hold.
 */
package cn.evbetec.app.data.model

enum class GroupUserAuthority {
    Owner, Admin, Member;

    companion object {
        /**
         * Only an exact, case-sensitive name matches; any other text, such as "owner", throws
         * IllegalArgumentException instead of giving a default.
         */
        fun fromString(value: String): GroupUserAuthority = when (value) {
            "Owner" -> Owner
            "Admin" -> Admin
            "Member" -> Member
            else -> throw IllegalArgumentException("Unknown user type: $value")
        }
    }
}
