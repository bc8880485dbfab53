package zentetro.proxy.vpnmaster.model;

/**
 * GetRandomTime's answer: the new total time and the wheel's prize index.
 */
public class YeVPNLuckyData {
    private int total_time;
    private int index;

    public int getTotal_time() {
        return total_time;
    }

    public int getIndex() {
        return index;
    }
}
