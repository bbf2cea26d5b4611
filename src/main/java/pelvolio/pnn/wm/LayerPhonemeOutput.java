package pelvolio.pnn.wm;

import pelvolio.pnn.core.Network;

/**
 * Phoneme output: one unit per phoneme, laid out as a row, firing the action "PHON_OUT" with the
 * phoneme Item as each phoneme is produced.
 */
public class LayerPhonemeOutput extends LayerOutput
{
	public static final String	NAME_PHONEME_ACTION	= "PHON_OUT";

	public LayerPhonemeOutput(Network net, String label, PhonemeSet phonemes)
	{
		super(net, label, phonemes, NAME_PHONEME_ACTION);
		setDisplaySize(phonemes.size(), 1);
	}
}
