/*
 * Empty package-private class with no fields or methods.
 */
package com.valritia.tool;

final class Particle {
}
