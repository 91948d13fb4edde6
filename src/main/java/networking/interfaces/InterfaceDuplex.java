/*
 * Duplex settings for an interface; Interface defaults to Auto.
 */
package networking.interfaces;

public enum InterfaceDuplex
{
    Full,
    Half,
    Auto
}
