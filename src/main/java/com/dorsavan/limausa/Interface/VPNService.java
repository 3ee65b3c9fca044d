/*
 * Three commands, Destroy, StartVPN and StopVPN, that an implementer carries out.
 */
package com.dorsavan.limausa.Interface;

public interface VPNService {
    void Destroy();
    void StartVPN();
    void StopVPN();
}
