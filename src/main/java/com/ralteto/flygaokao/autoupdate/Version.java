package com.ralteto.flygaokao.autoupdate;

/**
 * The latest release a ResponseParserInterface reads from the update answer.
 */
public class Version {
}
