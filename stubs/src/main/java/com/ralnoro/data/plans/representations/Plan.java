// Stand-in for the data plans service's representation of a data plan.
package com.ralnoro.data.plans.representations;

import java.io.Serializable;

/**
 * A data plan as the model representations carry it (a snapshot); this code reads none of its
 * content.
 */
public class Plan implements Serializable {
    private static final long serialVersionUID = 1L;
}
