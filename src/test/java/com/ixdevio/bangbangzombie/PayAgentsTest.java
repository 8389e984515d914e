/*
 * Tests the Unicom, Egame and MM helper pay agents. Each agent is initialised on a game launched
 * with permissions granted, then its report is read from the captured Unity output. There,
 * "MobileMMPayAgent.PayResult 2000&code" means paid and "4000&code" means not paid.
 */
package com.ixdevio.bangbangzombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.ixdevio.gamePoint.GamePoint;
import com.ixdevio.sdk.EgamePayAgent;
import com.ixdevio.sdk.MMPayAgent;
import com.ixdevio.sdk.PayInterface;
import com.ixdevio.sdk.UniPayAgent;

import org.junit.After;
import org.junit.Test;

public class PayAgentsTest extends GameHarness {

	@After
	public void unpaid() {
		// EgamePay.answer is static and shared by every test, so it is put back to the unpaid
		// default after each one.
		EgamePay.answer = EgamePay.NOT_PAID;
	}

	private static <T extends PayInterface> T initInLaunchedGame(T agent) throws Exception {
		// The launched activity is passed as both arguments of init.
		UnityTestActivity activity = UnityHost.launch(true).get();
		agent.init(activity, activity);
		return agent;
	}

	@Test
	public void uniPayPadsTheCodeAndReportsEachState() throws Exception {
		UniPayAgent agent = initInLaunchedGame(new UniPayAgent());
		agent.payment("7", "gold");
		idle();
		assertTrue(unity().contains("ItsLog Unity.UniPayAgent: payment start. Item2 = 007\n"));
		// The Unicom SDK answers state 2 at once, so the first payment ends as 4000. The padded
		// code "007" is reported back as "7".
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 4000&7\n"));
		// Calling the listener by hand shows the mapping: state 1 gives 2000 and state 3 gives
		// 4000.
		agent.new PayResultListener().PayResult("007", 1, 0, "");
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 2000&7\n"));
		agent.new PayResultListener().PayResult("007", 3, 0, "");
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 4000&7\n"));
	}

	@Test
	public void uniPayRetriesOnceOnParameterErrorOfTheFirstPayment() throws Exception {
		UniPayAgent agent = initInLaunchedGame(new UniPayAgent());
		agent.payment("7", "gold");
		idle();
		agent.new PayResultListener().PayResult("007", 2, 0, "参数错误");
		idle();
		// Splitting with limit -1 yields one more piece than there are matches, so 3 means the
		// start line appeared twice: the first payment plus one retry. The second error, checked
		// below, adds no third.
		assertEquals(3, unity().split("Item2 = 007\n", -1).length);
		agent.new PayResultListener().PayResult("007", 2, 0, "参数错误");
		idle();
		assertEquals(3, unity().split("Item2 = 007\n", -1).length);
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 4000&7\n"));
	}

	@Test
	public void egamePaysTheAliasAndReportsEachAnswer() throws Exception {
		EgamePayAgent agent = initInLaunchedGame(new EgamePayAgent());
		agent.payment("5", "gold");
		idle();
		assertTrue(logs("EgamePay").contains("toolsAlias=5"));
		assertTrue(logs("EgamePay").contains("toolsDesc=gold"));
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 4000&5\n"));
		EgamePay.answer = EgamePay.PAID;
		agent.payment("5", "gold");
		idle();
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 2000&5\n"));
		EgamePay.answer = EgamePay.CANCELLED;
		agent.payment("5", "gold");
		idle();
		assertTrue(unity().endsWith("MobileMMPayAgent.PayResult 4000&5\n"));
	}

	@Test
	public void paddingRandomNumbersAndGamePoints() {
		// Worked cases: " 7 " is trimmed and padded to "007", null becomes "000", and "12345" is
		// longer than the width, so it is kept as is.
		assertEquals("007", MMPayAgent.zeroPadding(" 7 ", 3));
		assertEquals("000", MMPayAgent.zeroPadding(null, 3));
		assertEquals("12345", MMPayAgent.zeroPadding("12345", 3));
		assertTrue(UnityTestActivity.getRandomNum(2).matches("\\d\\d"));
		// A length of 0 still gives one digit.
		assertTrue(UnityTestActivity.getRandomNum(0).matches("\\d"));
		GamePoint gamePoint = new GamePoint();
		gamePoint.countStatistics("level", "won");
		// A single countStatistics call logs exactly these two lines under its tag.
		assertEquals("countStatistics3\ncountStatistics4\n", logs("Unity.GamePoint"));
	}
}
