/*
 * Callback contract that receives the Item a user clicked.
 */
package com.zalvavia.meizuo.utils.share;

public interface OnItemClickListener {
    public void click(Item button);
}
