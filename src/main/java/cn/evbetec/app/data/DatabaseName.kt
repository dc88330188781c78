package cn.evbetec.app.data

// 定义数据库名称生成函数
 private const val DATABASE_NAME = "evbetec-db"

 /**
  * Example: userId "42" gives "evbetec-db-42", and "default" gives "evbetec-db-default".
  */
 fun generateDatabaseName(userId: String): String {
    return "$DATABASE_NAME-$userId"
}
