/*
 * Serializable holder for a single sign id string.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class StatusBean  implements Serializable {
    public String signId;
}
