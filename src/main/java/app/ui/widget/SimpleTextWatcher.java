package app.ui.widget;

import android.text.TextWatcher;

/**
 * {@link TextWatcher} implementation with empty {@link TextWatcher#beforeTextChanged(CharSequence, int, int, int)}
 * and {@link TextWatcher#onTextChanged(CharSequence, int, int, int)} methods; subclasses implement
 * {@link TextWatcher#afterTextChanged}.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged( CharSequence charSequence, int startPos, int charactersCount, int newCharactersCount ){}

    @Override
    public final void onTextChanged( CharSequence charSequence, int startPos, int replacedCharactersCount, int newCharactersCount ){}
}
