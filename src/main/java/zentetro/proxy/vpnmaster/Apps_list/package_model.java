/*
 * Holds one catalog app's id, name, package and icon, all set once in the constructor. Only name,
 * package and icon can be read back, and no setters exist.
 */
package zentetro.proxy.vpnmaster.Apps_list;

/**
 * One app of the apps catalog.
 */
public class package_model {
    private int id;
    private String name;
    private String packege;
    private String icon;

    public package_model(int id, String name, String packege, String icon) {
        this.id = id;
        this.name = name;
        this.packege = packege;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackege() {
        return packege;
    }

    public String getIcon() {
        return icon;
    }
}
