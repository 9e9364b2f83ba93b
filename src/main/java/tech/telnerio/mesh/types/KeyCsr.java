/*
 * Gathers fourteen fields, including two LocalDateTime bounds and an IP string list, into a Lombok
 * bean with Index positions 0 to 13.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class KeyCsr implements Serializable
{
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "algo")
    private String            algo;

    @Index(value = 1, name = "domain")
    private String            domain;

    @Index(value = 2, name = "subject")
    private String            subject;

    /**
     * As a primitive int, an unset length reads as 0 and can't be told apart from an explicit
     * zero; usage behaves the same.
     */
    @Index(value = 3, name = "length")
    private int               length;

    /**
     * LocalDateTime holds no zone or offset, so both bounds are wall-clock times only.
     */
    @Index(value = 4, name = "active_at")
    private LocalDateTime     activeAt;

    @Index(value = 5, name = "expire_at")
    private LocalDateTime     expireAt;

    @Index(value = 6, name = "mail")
    private String            mail;

    /**
     * Lombok generates isCA() and setCA() for this boolean, because the name already starts with
     * is.
     */
    @Index(value = 7, name = "is_ca")
    private boolean           isCA;

    @Index(value = 8, name = "ca_algo")
    private String            caAlgo;

    @Index(value = 9, name = "ca_cert")
    private String            caCert;

    @Index(value = 10, name = "ca_key")
    private String            caKey;

    @Index(value = 11, name = "ips")
    private List<String>      ips;

    @Index(value = 12, name = "name")
    private String            name;

    @Index(value = 13, name = "usage")
    private int               usage;
}
