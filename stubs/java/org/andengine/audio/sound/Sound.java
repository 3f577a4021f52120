/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
