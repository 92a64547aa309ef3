// Stand-in for the drama SDK's drama record (com.bytedance.sdk.dp): one entry of the catalogue,
// sent to Dart as JSON.
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public String category;
    public int total;
    public String desc;
}
