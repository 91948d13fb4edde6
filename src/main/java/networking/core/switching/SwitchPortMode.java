/*
 * The two modes a switch port can be set to.
 */
package networking.core.switching;

public enum SwitchPortMode
{
    Access,
    Trunk
}
