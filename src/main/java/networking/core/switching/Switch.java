/*
 * Abstract switch device that holds its VLANs and interfaces; each subclass builds its own
 * configuration text.
 */
package networking.core.switching;

import Utils.Exceptions.Networking.NetworkingException;

import networking.core.InstructionBasedSystemObject;

public abstract class Switch extends InstructionBasedSystemObject
{
    public Vlan[] vlans;
    public SwitchInterface[] interfaces;

    public abstract String getConfiguration() throws NetworkingException;
}
