/*
 * A VLAN object that, during init, requires a VLAN number and takes its display name from that
 * number and an optional label.
 */
package networking.core.switching;

import Utils.Exceptions.MissingParameterException;
import Utils.TestspanSystemObject;

public class Vlan extends TestspanSystemObject
{
    private String vlanName;
    private int vlanNumber;

    @Override
    public void init() throws Exception
    {
        super.init();
        // Zero is treated as "not set", since an int field defaults to 0.
        if(vlanNumber==0)
        {
            throw new MissingParameterException(this, "vlan number");
        }
        // With number 10 and name "mgmt" the name becomes "10(mgmt)"; without a name it is just
        // "10".
        String additionalInfo = "";
        if(vlanName!=null)
        {
            additionalInfo="(" + vlanName + ")";
        }
        setName(vlanNumber + additionalInfo);
    }

    public String getVlanName()
    {
        return vlanName;
    }

    public void setVlanName(String vlanName)
    {
        this.vlanName = vlanName;
    }

    public int getVlanNumber()
    {
        return vlanNumber;
    }

    public void setVlanNumber(int vlanNumber)
    {
        this.vlanNumber = vlanNumber;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
