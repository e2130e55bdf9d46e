// Stand-in for the Socialize SDK's Entity: the key (a link), name and meta data of the thing the
// action bar is about.
package com.socialize.entity;

public final class Entity {
    private String key;
    private String name;
    private String metaData;

    public static Entity newInstance(String key, String name) {
        Entity entity = new Entity();
        entity.key = key;
        entity.name = name;
        return entity;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        return "Entity[key=" + key + ", name=" + name + ", metaData=" + metaData + "]";
    }
}
