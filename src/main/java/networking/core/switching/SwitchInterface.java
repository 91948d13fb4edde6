/*
 * Switch-port settings layered on the generic interface: access VLAN, port mode, trunk native
 * VLAN, trunk allowed-VLAN list and an access list. The allowed-VLAN list starts out null and is
 * created by whichever of the two list methods runs first.
 */
package networking.core.switching;

import java.util.ArrayList;
import java.util.List;

import networking.acl.AccessList;
import networking.interfaces.Interface;

public abstract class SwitchInterface extends Interface
{
    protected Vlan vlan;
    protected SwitchPortMode mode;
    protected List<Vlan> trunkAllowedVlans;
    protected Vlan trunkNativeVlan;
    protected AccessList accessList;

    public void setMode(SwitchPortMode mode)
    {
        this.mode = mode;
    }

    public void setAccessVlan(Vlan accessVlan)
    {
        this.vlan = accessVlan;
    }

    public void setNativeVlan(Vlan nativeVlan)
    {
        this.trunkNativeVlan = nativeVlan;
    }

    /**
     * If no allowed list exists yet, this creates an empty one and ignores the argument; otherwise
     * every element equal to a listed VLAN is removed.
     */
    public void disallowVlans(List<Vlan> disallowedVlans)
    {
        if(trunkAllowedVlans!=null)
        {
            trunkAllowedVlans.removeAll(disallowedVlans);
        }
        else
        {
            trunkAllowedVlans = new ArrayList<Vlan>();
        }
    }

    /**
     * On the first call this stores the given list itself, so later additions and removals act on
     * that same list object.
     */
    public void addAllowedVlans(List<Vlan> vlansToAdd)
    {
        if(trunkAllowedVlans==null)
        {
            trunkAllowedVlans = vlansToAdd;
        }
        else
        {
            trunkAllowedVlans.addAll(vlansToAdd);
        }
    }

    public AccessList getAccessList()
    {
        return accessList;
    }

    public void setAccessList(AccessList accessList)
    {
        this.accessList = accessList;
    }
}
