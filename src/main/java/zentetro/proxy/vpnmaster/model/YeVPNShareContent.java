package zentetro.proxy.vpnmaster.model;

/**
 * Answer type of getShareContent; no field is read.
 */
public class YeVPNShareContent {
}
