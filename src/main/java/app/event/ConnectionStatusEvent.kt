package app.event

import zw.signalr.enums.ConnectionStatus

// 连接状态事件
class ConnectionStatusEvent(val status: ConnectionStatus)
