/*
 * Base class for a network interface under a parent system object. It holds the name, speed,
 * duplex, description and peer. During init it checks for an interface name and a parent, then
 * builds a display name from them. Subclasses supply shutdown and start.
 */
package networking.interfaces;

import Utils.Exceptions.InvalidParameterValueException;
import Utils.Exceptions.MissingParameterException;
import Utils.Exceptions.TestspanException;

import networking.acl.AccessList;
import networking.core.InstructionBasedSystemObject;

public abstract class Interface extends InstructionBasedSystemObject
{
    protected String interfaceName;
    protected int speed = 0;
    protected InterfaceDuplex duplex = InterfaceDuplex.Auto;
    protected String description;
    protected String connectedTo;
    protected AccessList appliedAccessList;

    @Override
    public void init() throws Exception
    {
        super.init();
        if(interfaceName==null)
            throw new MissingParameterException(this, "interface name");

        // Description is the default extra text, but a non-null connectedTo replaces it.
        String nameAdditionalInfo = description; //gets overridden with connected to, if any
        if(connectedTo!=null)
            nameAdditionalInfo="connected to \""+connectedTo+"\"";

        // The display name needs the parent's name, so a parent must exist before init.
        if(getParent()==null)
            throw new TestspanException(this, "Interface can't stand by itself on SUT, it must be under a system object.");

        // For parent "sw1", interface "Gi0/1" and connectedTo "r2" this gives: sw1 - Gi0/1
        // (connected to "r2"). With neither field set, the parentheses are empty.
        setName(String.format("%s - %s (%s)",getParent().getName(), interfaceName, nameAdditionalInfo==null ? "" : nameAdditionalInfo));
    }

    public int getSpeed()
    {
        return speed;
    }

    public void setSpeed(int speed) throws InvalidParameterValueException
    {
        // Only 0 (the field default), 10, 100 and 1000 are accepted; anything else throws and
        // leaves speed unchanged.
        if(speed!=0 && speed!=10 && speed!=100 && speed!=1000)
            throw new InvalidParameterValueException(this, "speed", speed, new String[]{"0", "10", "100", "1000"});
        this.speed = speed;
    }

    public InterfaceDuplex getDuplex()
    {
        return duplex;
    }

    public void setDuplex(InterfaceDuplex duplex)
    {
        this.duplex = duplex;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getConnectedTo()
    {
        return connectedTo;
    }

    public void setConnectedTo(String connectedTo)
    {
        this.connectedTo = connectedTo;
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName)
    {
        this.interfaceName = interfaceName;
    }

    public abstract void shutdown();

    public abstract void start();

    @Override
    public String toString()
    {
        return getName();
    }
}
