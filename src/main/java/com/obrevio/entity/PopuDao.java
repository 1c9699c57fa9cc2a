package com.obrevio.entity;

/**
 * An entry of the page screen's popup list; the screen keeps a list of them but adds none.
 */
public class PopuDao {
}
