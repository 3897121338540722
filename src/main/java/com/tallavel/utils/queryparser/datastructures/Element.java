package com.tallavel.utils.queryparser.datastructures;

/** Element of the search tree
 */
public interface Element {

}
