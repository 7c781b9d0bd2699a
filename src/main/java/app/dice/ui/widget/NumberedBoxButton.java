package app.dice.ui.widget;

import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.UiFont;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import f.a.a.w.r.m_2;

public class NumberedBoxButton extends TextButton {
    public f.a.a.a0.a.k.f_2 countLabel;

    public NumberedBoxButton(String text, f.a.a.a0.a.k.k_2 skin, String styleName, f.a.a.s.e_2 game) {
        super(text, skin, styleName);
        m_2 box = game.t(GAME_ATLAS).m("BOX_NUMBER");
        BitmapFont font = game.t(UiFont);


        // Create a Group as the root actor for the button
        f.a.a.a0.a.e_2 buttonContent = new f.a.a.a0.a.e_2();
        // Set the size of the buttonContent to match the texture's dimensions.
        buttonContent.m0(box.c(), box.b());

        f.a.a.a0.a.k.e_2 boxImage = new f.a.a.a0.a.k.e_2(box);
        buttonContent.u0(boxImage);


        // Shows "3" until setBadgeNumber is called.
        countLabel = new f.a.a.a0.a.k.f_2("3", new f.a.a.a0.a.k.f_2.a_2(font, Color.WHITE));
        countLabel.x0(true);
        countLabel.E0(0.75f);
        countLabel.C0(Align.center);
        buttonContent.u0(countLabel);

        // Center the content 30 units left of the right edge, at half height
        buttonContent.i0(I() - 30, y()/2, Align.center);

        // Add the buttonContent to the button
        u0(buttonContent);
    }

    @Override
    public void H1(boolean isChecked) {
        // Base state is updated first, then the colors are overridden.
        super.H1(isChecked);

        // Update label color based on checked state
        if (isChecked) {
            // Checked uses the skin color "White_127" for the label and the button.
            Color white = o1().y("White_127");
            setLabelColor(white);
            b0(white);
        } else {
            // Unchecked resets the label, K1() and the button to plain white.
            Color gray = Color.WHITE;
            setLabelColor(gray);
            K1().b0(gray);
            b0(gray);
        }
    }

    public void setLabelColor(Color color) {
        countLabel.b0(color);
    }

    public void setBadgeNumber(int number ) {
        // Replaces the label text with the number.
        countLabel.I0(number);
    }
}
