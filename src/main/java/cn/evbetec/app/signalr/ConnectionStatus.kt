package cn.evbetec.app.signalr

// 定义连接状态的枚举
enum class ConnectionStatus {
    /**
     * Four states; nothing here enforces an order between them.
     */
    CONNECTING,   // 连接中
    CONNECTED,    // 已连接
    DISCONNECTED, // 已断开连接
    FAILED        // 连接失败
}
