package app.screen.flow;

import app.platform.GameApp;
import app.screen.BaseScreen;

import f.a.a.a0.a.h_2;
import f.a.a.a0.a.j.a_2;
import f.a.a.a0.a.j.o_2;
import f.a.a.i_2;
import f.a.a.m_2;
import f.a.a.r;
import screen.ScreenSize;

public class TransitionScreen extends r implements m_2 {
	public BaseScreen fromScreen;
	public BaseScreen toScreen;
	public final GameApp game;
	public float duration = 0.0f;
	public boolean disposeFrom = false;
   public h_2 stage = new h_2();

	public TransitionScreen(GameApp game) {
		this.game = game;
	}

   @Override public void c() {
		super.c();
      i_2.d.b(this);
		// configure must run before this. With no fromScreen the screen fades in, and toScreen
		// must be non-null on both paths.
		if (fromScreen != null)
			startTransition();
		else
			startFadeIn();
	}

   @Override public void e(float delta) {
		// toScreen gets its full e(delta) call each frame, while fromScreen only gets its stage's
		// a0() call.
		if (toScreen != null) {
			toScreen.e(delta);
		}
		if (fromScreen != null) {
         fromScreen.getStage().a0();
		}
      stage.O();
		super.e(delta);
	}

   /**
    * Every input handler returns false, so all events are reported as unhandled.
    */
   @Override public boolean l(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   @Override public boolean n(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   public final void startFadeIn() {
      toScreen.getStage().h0().e0(
            ScreenSize.halfDesignWidth,
            ScreenSize.halfDesignHeight);
		f.a.a.a0.a.j.h_2 seq = new o_2();
      // toScreen starts at 0 and 1.5 and reaches 1 and 1 over duration, and only then is the
      // switch made.
      seq.h(a_2.p(a_2.c(0f),
            a_2.x(1.5f, 1.5f)));
      seq.h(a_2.p(a_2.d(1f, duration),
            a_2.y(1f, 1f, duration)));
      seq.h(a_2.w(new Runnable() {
         @Override
         public void run() {
            game.f(toScreen);
         }
      }));
      toScreen.getStage().Q(seq);
	}

   public void configure(BaseScreen fromScreen, BaseScreen toScreen, float duration, boolean disposeFrom) {
      this.fromScreen = fromScreen;
      this.toScreen = toScreen;
      this.duration = duration;
      this.disposeFrom = disposeFrom;
   }

   public final void startTransition() {
      fromScreen.getStage().h0().e0(
            ScreenSize.halfDesignWidth,
            ScreenSize.halfDesignHeight);
      toScreen.getStage().h0().e0(
            ScreenSize.halfDesignWidth,
            ScreenSize.halfDesignHeight);
		f.a.a.a0.a.j.h_2 seq = new o_2();
		// Both stages are first set back to 1 and 1, so a stage left at other values by an earlier
		// transition starts from a known state.
		f.a.a.a0.a.a_2 aboutToScreen = a_2
            .p(a_2.c(1f),
                  a_2.x(1f, 1f));
      aboutToScreen.e(fromScreen.getStage().h0());
		f.a.a.a0.a.a_2 toScreenReset = a_2
            .p(a_2.c(1f),
                  a_2.x(1f, 1f));
      toScreenReset.e(toScreen.getStage().h0());
		seq.h(new f.a.a.a0.a.j.h_2(aboutToScreen,
				toScreenReset));
		// Only fromScreen animates here, going to 0 and 1.5 over duration. toScreen stays at 1 and
		// 1.
		f.a.a.a0.a.a_2 showing = a_2.p(a_2.d(0f, duration),
            a_2.y(1.5f, 1.5f, duration));
      showing.e(this.fromScreen.getStage().h0());
		seq.h(showing);
      seq.h(a_2.w(new Runnable() {
         @Override
         public void run() {
            game.f(toScreen);
            // fromScreen is disposed after the switch call, and only when configure was given
            // disposeFrom = true.
            if (disposeFrom) fromScreen.g();
         }
      }));
      stage.Q(seq);
   }

   @Override public boolean G(char character) {
      return false;
   }

   @Override public boolean m(int screenX, int screenY) {
      return false;
   }

   @Override public boolean t(int screenX, int screenY, int pointer) {
      return false;
   }

   @Override public boolean z(int keycode) {
      return false;
   }

   @Override public boolean s(float amountX, float amountY) {
      return false;
   }

   @Override public boolean y(int keycode) {
      return false;
   }
}
