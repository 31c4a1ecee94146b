/*
 * Holds one connected watch's identity, screen and step data as plain public fields. It is
 * Serializable, so it can travel through Java serialization, and toString renders every field for
 * logging.
 */
package com.quasavel.zodiac.data;

import java.io.Serializable;

public class WatchInfo implements Serializable {

    /**
     * A fixed version id lets serialized copies still deserialize after compatible field changes,
     * so change it only when the layout breaks compatibility.
     */
    private static final long serialVersionUID = 1L;

    public String brand;
    public String model;
    public int androidVersion;
    public String bluetoothAddress;
    public String androidId;
    public String sn;
    public String vid;
    public String pid;
    public int width;
    public int height;
    public String shape;
    public int stepCount;

    public boolean usingMyWatch;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("brand:").append(brand).append(";");
        builder.append("model:").append(model).append(";");
        builder.append("androidVersion:").append(androidVersion).append(";");
        builder.append("bluetoothAddress:").append(bluetoothAddress).append(";");
        builder.append("androidId:").append(androidId).append(";");
        builder.append("sn:").append(sn).append(";");
        builder.append("vid:").append(vid).append(";");
        builder.append("pid:").append(pid).append(";");
        builder.append("width:").append(width).append(";");
        builder.append("height:").append(height).append(";");
        builder.append("shape:").append(shape).append(";");
        builder.append("stepCount:").append(stepCount).append(";");
        // Produces one key:value; pair per field in declaration order, e.g.
        // "brand:null;model:null;..." while unset, since a null string is appended as the text
        // null.
        builder.append("usingMyWatch:").append(usingMyWatch).append(";");

        return builder.toString();
    }
}
