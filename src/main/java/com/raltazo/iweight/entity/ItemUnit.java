package com.raltazo.iweight.entity;

/**
 * A height unit offered on the unit screen: its code (0 cm, 1 ft-in), its title string and
 * whether it is the current one.
 */
public class ItemUnit {
    public int unitType;
    public int unitTitle;
    public boolean isCurrent;
}
