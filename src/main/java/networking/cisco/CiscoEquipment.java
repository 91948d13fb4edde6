package networking.cisco;

/**
 * Marker interface for Cisco equipment (switches, routers etc.).
 */
public interface CiscoEquipment
{
}
