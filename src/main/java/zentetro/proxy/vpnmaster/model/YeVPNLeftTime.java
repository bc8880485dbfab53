package zentetro.proxy.vpnmaster.model;

/**
 * Answer type of the left-time calls; no field is read.
 */
public class YeVPNLeftTime {
}
