/*
 * Plain holder for one record row's name, time and price, each shown as text.
 */
package app.record;

public class RecordItem {
    public String name;
    public String time;
    public String price;

    public RecordItem (String name, String time, String price) {
        this.name = name;
        this.time = time;
        this.price = price;
    }
}
