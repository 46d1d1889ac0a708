/*
 * Serializable page of orders with an int total, a nested Count holding all and ing tallies, and
 * Order rows.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean  implements Serializable{
    public int total;
    public Count count;
    public List<Order> rows;
    public static class Count implements Serializable {
        public int all;
        public int ing;
    }

}
