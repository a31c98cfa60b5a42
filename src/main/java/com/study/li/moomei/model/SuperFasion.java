/*
 * Empty Serializable base class; subclasses inherit only the Serializable marker.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

public class SuperFasion implements Serializable {

}
