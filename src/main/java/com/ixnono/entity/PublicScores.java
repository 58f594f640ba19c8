package com.ixnono.entity;

import java.io.Serializable;

/**
 * The logged-in user's public scores; logout keeps an empty one.
 */
public class PublicScores implements Serializable {
	private static final long serialVersionUID = 1L;
}
