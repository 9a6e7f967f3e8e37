/*
 * Result that groups one area's data: a name and an id plus three nested address holders, full,
 * area-level and by zip code. Each setter stores the reference it receives and each getter hands
 * it back unchanged, so callers share the nested objects.
 */
package ru.lanranix.ozon.Models.Remote;

public class AreaGroup extends SimpleOzonResult {

    private FullAddressCollection FullAddressCollection;

    /**
     * Holds another result object, AreaAddress, nested inside this one rather than a plain list.
     */
    private AreaAddress AreaAddressCollection;

    private String Name;

    private Integer Id;

    private ZipCodeAddress ZipCodeAddress;

    public void setFullAddressCollection(FullAddressCollection fullAddressCollection) {
        FullAddressCollection = fullAddressCollection;
    }

    public FullAddressCollection getFullAddressCollection() {
        return FullAddressCollection;
    }

    public void setAreaAddressCollection(AreaAddress areaAddressCollection) {
        AreaAddressCollection = areaAddressCollection;
    }

    public AreaAddress getAreaAddressCollection() {
        return AreaAddressCollection;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getId() {
        return Id;
    }

    public void setZipCodeAddress(ru.lanranix.ozon.Models.Remote.ZipCodeAddress zipCodeAddress) {
        ZipCodeAddress = zipCodeAddress;
    }

    public ru.lanranix.ozon.Models.Remote.ZipCodeAddress getZipCodeAddress() {
        return ZipCodeAddress;
    }
}
