package zw.signalr.enums

/**
 * 连接状态
 */
enum class ConnectionStatus{
    /**
     * 连接中
     */
    CONNECTING,

    /**
     * 已经连接
     */
    CONNECTED,

    /**
     * 断开连接
     */
    DISCONNECTED,

    /**
     * 连接失败
     */
    FAILED
}
