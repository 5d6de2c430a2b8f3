/*
 * Declares a yes-or-no test applied to one Action.
 */
package com.pelvalia.adapters;

import com.pelvalia.data.Action;

public interface ActionFilter
{

    public abstract boolean accept(Action action);
}
