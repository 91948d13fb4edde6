/*
 * Protocols; names print verbatim into rule commands, and ip drops ports.
 */
package networking.acl;

public enum IPProtocol
{
	ip,
	tcp,
	udp,
}
