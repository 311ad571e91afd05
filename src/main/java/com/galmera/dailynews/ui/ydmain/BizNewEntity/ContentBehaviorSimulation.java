/*
 * Serializable class with no fields or methods.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.io.Serializable;

public class ContentBehaviorSimulation implements Serializable {
}
