/*
 * MPS TCP traffic types: eight signals coded 1 to 8, followed by three agent kinds.
 */
package tech.telnerio.mesh.types.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * MPS的TCP流量类型
 */
@Getter
@AllArgsConstructor
public enum TCPFlag {
    /**
     * 全参数请求连接信号
     */
    TcpDial(1, ""),
    /**
     * 连接回执信号
     */
    TcpAck(2, ""),
    TcpWrite(3, ""),
    TcpClose(4, ""),
    TcpSetDeadline(5, ""),
    TcpSetReadDeadline(6, ""),
    TcpSetWriteDeadline(7, ""),
    TcpCloseWrite(8, ""),
    /**
     * readAgent
     */
    TcpR(1, ""),
    /**
     * writeAgent
     */
    TcpW(2, ""),
    /**
     * readWriteAgent
     */
    TcpRW(3, ""),
    ;

    /**
     * The agent kinds reuse 1, 2 and 3, so a code alone cannot tell them from the first three
     * signals.
     */
    private final int code;

    private final String text;
}
