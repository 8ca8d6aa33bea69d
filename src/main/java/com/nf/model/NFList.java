package com.nf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of models, sent to the game as {"mValue":[...]}.
 */
public class NFList<T> extends ModelBase {
    public List<T> mValue = new ArrayList<>();
}
