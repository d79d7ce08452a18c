/*
 * Adds nothing to AnimationPet; ViewGame creates this animation class.
 */
package com.jalralia.funnyfruit2;

public class AnimationMang extends AnimationPet {
}
